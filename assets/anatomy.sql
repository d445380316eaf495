create table anatomy (_id integer primary key, nome text, immagine text, categoria integer);
create table score (punteggio integer, errori integer);
insert into anatomy values
	(1, 'Heart', '1', 1), (2, 'Lung', '2', 1), (3, 'Liver', '3', 1), (4, 'Kidney', '4', 1), (5, 'Stomach', '5', 1),
	(6, 'Femur', '6', 2), (7, 'Skull', '7', 2), (8, 'Tibia', '8', 2), (9, 'Humerus', '9', 2), (10, 'Pelvis', '10', 2),
	(11, 'Brain', '11', null), (12, 'Spine', '12', null);
